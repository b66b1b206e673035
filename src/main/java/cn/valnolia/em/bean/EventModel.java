package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One row of the action lists; Id is the action id.
 */
@Data
public class EventModel implements Serializable {
    private String Id;
    private String EventName;
    private String Description;
    private String CreateTime;
    private String Managepointname;
    private String Cname;
}
