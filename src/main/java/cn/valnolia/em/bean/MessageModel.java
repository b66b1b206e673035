/*
 * Serializable notice message with sender, recipient, notice type, title, content, object, module
 * and send-time fields; Lombok @Data generates its accessors.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageModel implements Serializable {
    private String NoticeId;
    private String FromUserId;
    private String FromUserName;
    private String ToUserId;
    private String NoticeTypeId;
    private String NoticeTypeName;
    private String MsgTitle;
    private String MsgContent;
    private String ObjId;
    private String Module;
    /**
     * Read state is an int flag, 0 until set.
     */
    private int IsRead;
    private String SendTime;
}
