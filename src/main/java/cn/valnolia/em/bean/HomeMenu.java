/*
 * Serializable bean of five strings, with accessors, equals, hashCode and toString generated by
 * Lombok @Data.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeMenu implements Serializable {
    private String Id;
    private String imagePath;
    private String link;
    private String Name;
    private String Code;
}
