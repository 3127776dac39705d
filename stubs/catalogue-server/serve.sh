#!/bin/sh
# Catalogue server stand-in: serves www/ (category JSON + placeholder images) on 127.0.0.1:8613,
# the host the url_* strings (res/values/collage_strings.xml) point at.
cd "$(dirname "$0")/www" && exec python3 -m http.server "${PORT:-8613}" --bind 127.0.0.1
