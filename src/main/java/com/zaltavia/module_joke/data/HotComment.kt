package com.zaltavia.module_joke.data

import java.io.Serializable

class HotComment : Serializable
