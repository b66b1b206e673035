/*
 * Plain holder for a notice's type, content and unique ID strings. The constructor sets all three
 * together, and getters and setters expose them. The setters assign without checks, so null is
 * accepted, and unlike the other events this class does not extend BaseEvent.
 */
package cn.valnolia.em.event;

public class NoticeEvent {
    private String Type ;

    private String Content;

    private String UniqueID;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    public NoticeEvent(String type, String content, String uniqueID) {
        Type = type;
        Content = content;
        UniqueID = uniqueID;
    }
}
