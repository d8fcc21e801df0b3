/*
 * Holds a filter's display name, one entry of the filters array.
 */
package com.galtavex.main.entity

class Filter(val name: String)
