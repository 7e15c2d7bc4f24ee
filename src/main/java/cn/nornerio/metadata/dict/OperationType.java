/*
 * Enumerates two fixed operation kinds, each pairing an upper-case code string with a Chinese
 * display name.
 */
package cn.nornerio.metadata.dict;

public enum  OperationType {

    SKIP("SKIP","跳转"),
    SELECT("SELECT","查询");

    private String code;
    private String name;

    OperationType(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
