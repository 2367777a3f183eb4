/*
 * Declares OnlineParamsBean as an empty class with no fields or methods.
 */
package com.lorrelix.api.model

class OnlineParamsBean
