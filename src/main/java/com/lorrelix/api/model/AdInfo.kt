/*
 * An empty class: it declares no properties, methods or constructor parameters.
 */
package com.lorrelix.api.model

class AdInfo
