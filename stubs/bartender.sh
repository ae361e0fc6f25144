#!/bin/sh
# Stand-in for the BarTender label program (a Windows host program; not the real one): takes its
# command line /F=<template> /D=<data file> /PRN=<printer> /P /X and, instead of laying the labels
# out on the template, prints the label data file with lp on the printer (the default when empty).
for a; do
  case "$a" in /F=*) tpl=${a#/F=} ;; /D=*) data=${a#/D=} ;; /PRN=*) prn=${a#/PRN=} ;; esac
done
[ -f "$tpl" ] || { echo "template not found: $tpl" >&2; exit 1; }
exec lp ${prn:+-d "$prn"} -t "$(basename "$tpl")" "$data"
