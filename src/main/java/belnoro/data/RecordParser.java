/*
 * Contract for turning one column's string value into a raw list.
 */
package belnoro.data;

import java.util.ArrayList;

// 把一列数据解析成列表
public interface RecordParser {
    ArrayList parse(String value);
}
