/*
 * Event that forwards its single string argument to BaseEvent.
 */
package cn.valnolia.em.event;

public class ManageEvent extends BaseEvent {
    public ManageEvent(String mParams) {
        super(mParams);
    }
}
