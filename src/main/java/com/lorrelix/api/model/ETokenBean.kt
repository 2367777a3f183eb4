package com.lorrelix.api.model

class ETokenBean
