/*
 * Serializable bean of four string fields; Lombok @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class EventSendModel implements Serializable {
    private String Id;
    private String Name;
    private String Status;
    private String statusBg;
}
