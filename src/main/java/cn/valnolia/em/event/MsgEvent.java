package cn.valnolia.em.event;

/**
 * Posted with a message text, e.g. after the password was changed.
 */
public class MsgEvent extends BaseEvent {
    public MsgEvent(String mParams) {
        super(mParams);
    }
}
