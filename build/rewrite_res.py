"""Rewrites copies of AAR resources into the forms Debian's aapt (v1) reads."""
import os, re, sys

root = sys.argv[1]
ID = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ANDROID_ATTR = re.compile(r'<attr\b[^>]*name="android:[^"]*"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\s+name="([^"]+)"[^>]*?(/>|>.*?</attr>)', re.S)


def dedupe(match):
    seen = set()

    def keep(attr):
        if attr.group(1) in seen:
            return ''
        seen.add(attr.group(1))
        return attr.group(0)
    return match.group(1) + ATTR.sub(keep, match.group(2)) + match.group(3)


for base, _, files in os.walk(root):
    folder = os.path.basename(base)
    for name in files:
        if not name.endswith('.xml'):
            continue
        path = os.path.join(base, name)
        with open(path, encoding='utf-8') as f:
            text = original = f.read()
        if folder.startswith('values'):
            text = ID.sub(r'<item type="id" name="\1"/>', text)
            text = ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), text)
            text = STYLEABLE.sub(dedupe, text)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)
