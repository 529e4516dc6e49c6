/*
 * Empty marker event; only its class carries meaning, since it holds no data.
 */
package com.renritor.renrenhudong.event;

public class MemberPayEvent {}
