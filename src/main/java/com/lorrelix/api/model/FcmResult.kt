/*
 * Declares nothing: no properties, no methods, no constructor parameters.
 */
package com.lorrelix.api.model

class FcmResult
