/*
 * Serializable event header plus its ordered list of detail steps; Lombok @Data supplies the
 * accessors.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class EventDetailModel implements Serializable {
    private String EventName;
    private String ManagePointName;
    private String Cname;
    private ArrayList<EventDetailItemModel> DetailList;
}
