/*
 * Holds one track: its path, name, artists and duration.
 */
package com.galtavex.main.entity

class Music(val path: String, val name: String, val artists: String, val duration: Long)
