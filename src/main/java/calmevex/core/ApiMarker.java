package calmevex.core;

/**
 * Empty marker interface that declares no members.
 */
public interface ApiMarker {
}
