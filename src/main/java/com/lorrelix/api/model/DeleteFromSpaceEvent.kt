/*
 * Empty class; an instance signals only by its type, with no data.
 */
package com.lorrelix.api.model

class DeleteFromSpaceEvent
