package cn.valnolia.em.bean;

/**
 * A history row; the record adapters read it as an EventModel.
 */
public class EventRecordModel extends EventModel {
}
