package com.prirerex.eventbus.event;

/**
 * 仅仅是一个空实体，用于没有附带数据的事件
 */
public class EmptyEvent {

}
