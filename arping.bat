#!/bin/sh
# Network test of the settings window (NetworkUtil.arping): arping the given address and print its result.
arping -c 3 -w 5 "$1" 2>&1
exit 0
