/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package com.seltalio.host.doctor_assistant.event;

public class RuzhuEvent {
}
