/*
 * An empty event posted on EventBus after a custom skin is saved or applied.
 */
package com.lorrelix.customskin;

public class CustomSkinEvent {
}
