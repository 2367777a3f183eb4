/*
 * Empty class whose instances carry no data beyond their type.
 */
package com.lorrelix.api.model

class AccountInfoUpdateEvent
