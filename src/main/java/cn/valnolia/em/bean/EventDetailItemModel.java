/*
 * Serializable record of one event step; Lombok @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One process step of an event.
 */
@Data
public class EventDetailItemModel implements Serializable {
    private String Type;
    private String Content;
    private String Cname;
    private String Managepointname;
    private String Createtime;
    private List<ImageModel> ImageList;
}
