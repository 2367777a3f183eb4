/*
 * Declares ShareEntity as an empty class with no fields or methods.
 */
package com.lorrelix.api.model

class ShareEntity
