#!/bin/bash
# Stand-in for the shop's printers (these machines have none; not a real printer): a local CUPS with
# queue PDF (cups-pdf, the default printer; PDFs land in /tmp/cups-pdf as <job title>-job_<id>.pdf) and
# queue RAW (socket://127.0.0.1:9100, a socat listener appending every byte to /tmp/raw-printer.out).
# Idempotent; run as root; starts cupsd and socat directly (no systemd). Run again after a restart.
set -e
export DEBIAN_FRONTEND=noninteractive
missing=
for p in cups cups-bsd printer-driver-cups-pdf socat fonts-wqy-zenhei poppler-utils; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing="$missing $p"
done
if [ -n "$missing" ]; then apt-get update -q && apt-get install -y -q $missing; fi

mkdir -p /tmp/cups-pdf && chmod 1777 /tmp/cups-pdf
sed -i -E 's|^#?Out .*|Out /tmp/cups-pdf|; s|^#?AnonDirName .*|AnonDirName /tmp/cups-pdf|;
  s|^#?UserUMask .*|UserUMask 0000|' /etc/cups/cups-pdf.conf

lpstat -r 2>/dev/null | grep -q 'is running' || /usr/sbin/cupsd
for i in $(seq 60); do lpstat -r 2>/dev/null | grep -q 'is running' && break; sleep 0.5; done
lpstat -r | grep -q 'is running'

touch /tmp/raw-printer.out && chmod 666 /tmp/raw-printer.out
if ! (exec 3<>/dev/tcp/127.0.0.1/9100) 2>/dev/null; then
  setsid nohup socat -u TCP-LISTEN:9100,bind=127.0.0.1,fork,reuseaddr \
    OPEN:/tmp/raw-printer.out,creat,append >/dev/null 2>&1 < /dev/null &
  for i in $(seq 20); do (exec 3<>/dev/tcp/127.0.0.1/9100) 2>/dev/null && break; sleep 0.25; done
fi

ppd=/usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
if [ -f "$ppd" ]; then lpadmin -p PDF -v cups-pdf:/ -E -P "$ppd" -o TitlePref=1
else lpadmin -p PDF -v cups-pdf:/ -E -m lsb/usr/cups-pdf/CUPS-PDF_opt.ppd -o TitlePref=1; fi
lpadmin -p RAW -E -v socket://127.0.0.1:9100 -m raw 2>/dev/null || lpadmin -p RAW -E -v socket://127.0.0.1:9100
lpadmin -d PDF
for q in PDF RAW; do lpadmin -p $q -u allow:all; cupsenable $q; cupsaccept $q; done
lpstat -t
