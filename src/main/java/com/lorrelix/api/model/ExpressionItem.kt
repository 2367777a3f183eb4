/*
 * Empty class with no properties, methods or constructor parameters.
 */
package com.lorrelix.api.model

class ExpressionItem
