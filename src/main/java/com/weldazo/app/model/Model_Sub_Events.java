package com.weldazo.app.model;

/**
 * One sub-event of an invitation, as held in Model_Main.EVENT_LIST_SUB.
 */
public class Model_Sub_Events {
}
