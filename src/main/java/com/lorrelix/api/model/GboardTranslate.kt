package com.lorrelix.api.model

class GboardTranslate
