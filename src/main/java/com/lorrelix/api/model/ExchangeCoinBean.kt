package com.lorrelix.api.model

class ExchangeCoinBean
