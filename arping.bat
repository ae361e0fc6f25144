#!/bin/sh
# Network test of the settings window (NetworkUtil.arping): arping the given address and print one
# short result line that fits the window, the replies of the summary (收到3/3), or 失败 when arping gives none.
arping -c 3 -w 5 "$1" 2>&1 | awk '/transmitted/ { s = "收到" $4 "/" $1 } END { print s ? s : "失败" }'
exit 0
