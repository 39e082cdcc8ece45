package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 对外暴露的游戏用户（实现类 LYUserInfo）
@Keep
public interface IGameUser {
}
