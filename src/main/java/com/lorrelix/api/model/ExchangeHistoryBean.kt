package com.lorrelix.api.model

class ExchangeHistoryBean
