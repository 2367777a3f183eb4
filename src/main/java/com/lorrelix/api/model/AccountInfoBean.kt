package com.lorrelix.api.model

class AccountInfoBean
