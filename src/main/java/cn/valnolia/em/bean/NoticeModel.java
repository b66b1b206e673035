/*
 * Serializable bean with the same five string fields as HomeMenu; Lombok @Data generates its
 * accessors.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class NoticeModel implements Serializable {
    private String Id;
    private String imagePath;
    private String link;
    private String Name;
    private String Code;
}
