/*
 * Declares ResultBean as a generic class with type parameter T and no members.
 */
package com.lorrelix.api.model

class ResultBean<T>
