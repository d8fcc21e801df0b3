package com.galtavex.main

/**
 * The editing screen: it takes the chosen track as RecordActivity does; the "medias" extra that
 * SoundList and MusicAdapter1 pass on stays with its intent.
 */
class EditorActivity : RecordActivity()
