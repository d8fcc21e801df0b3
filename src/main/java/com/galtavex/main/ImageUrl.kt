package com.galtavex.main

/** One video of the device's, by its URI string. */
class ImageUrl(val imageUrl: String)
