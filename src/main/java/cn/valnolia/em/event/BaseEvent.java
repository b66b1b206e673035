package cn.valnolia.em.event;

/**
 * Base of the EventBus events that carry one string.
 */
public class BaseEvent {
    private String mParams;

    public BaseEvent(String mParams) {
        this.mParams = mParams;
    }
}
