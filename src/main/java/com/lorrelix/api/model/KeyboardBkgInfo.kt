package com.lorrelix.api.model

class KeyboardBkgInfo
