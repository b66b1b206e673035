/*
 * Event holding one string parameter, which is passed unchanged to BaseEvent.
 */
package cn.valnolia.em.event;

public class ClientIdEvent extends BaseEvent{
    public ClientIdEvent(String mParams) {
        super(mParams);
    }
}
