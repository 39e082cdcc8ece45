package belnoro.util;

import android.database.Cursor;

import com.qq.taf.jce.JceInputStream;

import java.util.ArrayList;

import belnoro.data.RecordParser;

public class DataUtils {
    
    /**
     * 创建StringBuilder
     * @param initialContent 初始内容
     * @return StringBuilder
     */
    public static StringBuilder newBuilder(String initialContent) {
        StringBuilder builder = new StringBuilder();
        // A null initialContent appends the text "null".
        builder.append(initialContent);
        return builder;
    }
    
    /**
     * 读取头部数据
     * @param inputStream 输入流
     * @return HeadData
     */
    public static JceInputStream.HeadData readHeadData(JceInputStream inputStream) {
        JceInputStream.HeadData headData = new JceInputStream.HeadData();
        inputStream.readHead(headData);
        return headData;
    }
    
    /**
     * 字符串连接
     * @param prefix 前缀
     * @param number 数字
     * @return 连接后的字符串
     */
    public static String concatWithInt(String prefix, int number) {
        // ("id", 7) gives "id7".
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(number);
        return builder.toString();
    }
    
    /**
     * 构建字符串
     * @param part1 第一部分
     * @param part2 第二部分
     * @param part3 第三部分
     * @param part4 第四部分
     * @param part5 第五部分
     * @return 构建后的字符串
     */
    public static StringBuilder buildString(String part1, int part2, String part3, int part4, String part5) {
        // ("a", 1, "b", 2, "c") gives "a1b2c".
        StringBuilder builder = new StringBuilder();
        builder.append(part1);
        builder.append(part2);
        builder.append(part3);
        builder.append(part4);
        builder.append(part5);
        return builder;
    }
    
    /**
     * 构建链式字符串
     * @param head 追加 tail 后整体追加到 builder
     * @param tail 追加到 head 的字符串
     * @param builder StringBuilder
     * @param next 返回的新 StringBuilder 的内容
     * @return StringBuilder
     */
    public static StringBuilder appendChain(StringBuilder head, String tail, StringBuilder builder, String next) {
        // head is changed in place and its text is appended to builder. The result is a new
        // builder holding only next, e.g. ("x", "y", b, "z") leaves b ending in "xy" and returns
        // "z".
        head.append(tail);
        builder.append(head.toString());
        return new StringBuilder().append(next);
}
    
    /**
     * 查询单列数据
     * @param cursor Cursor对象
     * @param columnName 列名
     * @param parser RecordParser对象
     * @return ArrayList数组
     */
    public static ArrayList queryColumn(Cursor cursor, String columnName, RecordParser parser) {
        // getColumnIndex gives -1 for an unknown column, and getString then throws. The cursor
        // must already be on a row.
        return parser.parse(cursor.getString(cursor.getColumnIndex(columnName)));
    }
}
