package com.lorrelix.api.model

class TenorResp<T>
