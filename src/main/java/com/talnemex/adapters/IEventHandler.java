package com.talnemex.adapters;

/**
 * Groups handler types so data binding can convert them to item handler args.
 */
public interface IEventHandler {/*Marker interface for handlers*/}
