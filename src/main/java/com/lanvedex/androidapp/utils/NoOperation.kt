package com.lanvedex.androidapp.utils
