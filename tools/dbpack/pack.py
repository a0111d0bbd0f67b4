#!/usr/bin/env python3
"""Builds src/main/assets/db-word/ from the readable sources in src/ (see README.md).

Each .fff is a zip of deflated NAME.TXT entries (UTF-16LE with BOM, CRLF rows); its index gives,
per entry, the byte offset of the entry's compressed data inside the .fff (what JMMZIPFile reads).
Output is deterministic: fixed entry order, times and attributes.
"""
import os
import struct
import sys
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
SRC = os.path.join(HERE, "src")
OUT = os.path.join(HERE, "..", "..", "src", "main", "assets", "db-word")
# Symbol order of RDBPhoneticSeek.PHONETIC; syllables and initials are listed in this order.
PHONETIC = "ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ"
TONES = "ˊˇˋ˙"
FULL_SPACE = "\u3000"
INDEX_HEADER = "FILE\tSEEK"


def lines_of(name):
    with open(os.path.join(SRC, name), encoding="utf-8") as f:
        return [l.rstrip("\r\n") for l in f]


def utf16(rows):
    return b"\xff\xfe" + "\r\n".join(rows).encode("utf-16-le")


def fields(rows):
    return ["\t".join(r) for r in rows]


def pack(name, entries):
    """Writes a zip of entries {NAME.TXT: bytes}; returns index rows NAME.TXT<TAB>offset."""
    path = os.path.join(OUT, name)
    with zipfile.ZipFile(path, "w") as z:
        for key in sorted(entries):
            info = zipfile.ZipInfo(key, date_time=(1980, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            info.create_system = 3
            info.external_attr = 0o644 << 16
            z.writestr(info, entries[key], compresslevel=9)
    index = {}
    with open(path, "rb") as f:
        data = f.read()
    with zipfile.ZipFile(path) as z:
        for info in z.infolist():
            at = info.header_offset
            assert data[at:at + 4] == b"PK\x03\x04"
            n, m = struct.unpack("<HH", data[at + 26:at + 30])
            index[info.filename] = at + 30 + n + m
    return [k + "\t" + str(index[k]) for k in sorted(entries)]


def write(name, data):
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)


def write_index(name, rows, encoding="utf-8"):
    write(name, "\r\n".join([INDEX_HEADER] + rows).encode(encoding))


def syllable_key(s):
    base = [c for c in s if c not in TONES]
    tone = next((TONES.index(c) + 1 for c in s if c in TONES), 0)
    return [PHONETIC.index(c) for c in base] + [tone]


def initial(s):
    return s.lstrip("˙")[0]


def load_chars():
    chars = {}
    for l in lines_of("chars.txt"):
        if l and not l.startswith("#"):
            c, rad, rest, total, readings = l.split("\t")
            chars[c] = dict(rad=rad, rest=int(rest), total=int(total), readings=readings.split(","))
    radicals = []
    for l in lines_of("radicals.txt"):
        if l and not l.startswith("#"):
            n, rads = l.split("\t")
            radicals += [(r, int(n)) for r in rads]
    return chars, radicals


def load_words():
    words, block = [], []
    for l in lines_of("words.txt") + [""]:
        if l.startswith("#"):
            continue
        if l.strip():
            block.append(l)
            continue
        if block:
            name, bopomofo, pinyin = block[0].split("|")
            w = dict(name=name, bopomofo=bopomofo, pinyin=pinyin, interp=[], sim="", opp="", note="")
            for b in block[1:]:
                for key, field in (("似：", "sim"), ("反：", "opp"), ("按：", "note")):
                    if b.startswith(key):
                        w[field] = b[len(key):].replace(" ", FULL_SPACE)
                        break
                else:
                    w["interp"].append(b)
            words.append(w)
            block = []
    return words


def build_words(chars):
    """db-word.fff: per first character, UTF-16 rows of the 12 fields of RDBWord.ID_* (0 "1" single
    character / "2" word, 1 number, 2 name, 3 radical, 4 strokes outside it, 5 strokes, 6 Bopomofo,
    7 pinyin, 8 similar, 9 opposite, 10 interpretation lines joined by ", 11 editor's note).
    db_word-line-1.fff: per character, the names of all entries containing it (itself first).
    db-title.txt: header, then "char<TAB>word seek<TAB>link seek"."""
    words = load_words()
    heads = sorted({w["name"][0] for w in words})
    by_head = {h: [] for h in heads}
    for number, w in enumerate(words, 1):
        name = w["name"]
        single = len(name) == 1
        c = chars[name] if single else None
        by_head[name[0]].append([
            "1" if single else "2", "%05d" % number, name,
            c["rad"] if single else "", str(c["rest"]) if single else "", str(c["total"]) if single else "",
            w["bopomofo"].replace(" ", FULL_SPACE), w["pinyin"], w["sim"], w["opp"],
            '"'.join(w["interp"]), w["note"]])
    names = []
    for w in words:
        if w["name"] not in names:
            names.append(w["name"])
    key = lambda h: "%d.TXT" % ord(h)
    word_index = pack("db-word.fff", {key(h): utf16(fields(by_head[h])) for h in heads})
    links = {key(h): utf16([h] + [n for n in names if h in n and n != h]) for h in heads}
    link_index = pack("db_word-line-1.fff", links)
    seek = lambda rows, h: next(r.split("\t")[1] for r in rows if r.startswith(key(h) + "\t"))
    title = ["字\t字詞\t連結"] + ["%s\t%s\t%s" % (h, seek(word_index, h), seek(link_index, h)) for h in heads]
    write("db-title.txt", utf16(title))


def list_row(name, cs):
    return "%s\t%d\t%s" % (name, len(cs), "".join(cs))


def build_lists(chars, radicals):
    """Rows "name<TAB>count<TAB>characters": Phonetie.fff per initial symbol (key: its code, e.g.
    12549.TXT for ㄅ; a row per syllable), db-hear.fff per radical stroke count (HEAR-NN.TXT; a row
    per radical), db-strokes.fff per stroke count in three modes (STROKES-NN.TXT one row,
    STROKES-P-NN.TXT a row per initial, STROKES-H-NN.TXT a row per radical)."""
    order = lambda c: (chars[c]["total"], ord(c))
    by_initial, by_radical, by_strokes = {}, {}, {}
    for c in chars:
        for r in chars[c]["readings"]:
            by_initial.setdefault(initial(r), {}).setdefault(r, []).append(c)
        by_radical.setdefault(chars[c]["rad"], []).append(c)
        by_strokes.setdefault(chars[c]["total"], []).append(c)
    phonetic = {}
    for i, syllables in by_initial.items():
        rows = [list_row(s, sorted(set(cs), key=order)) for s, cs in sorted(syllables.items(), key=lambda x: syllable_key(x[0]))]
        phonetic["%d.TXT" % ord(i)] = utf16(rows)
    write_index("Phonetie.fff.txt", pack("Phonetie.fff", phonetic))
    hear = {}
    for n in sorted({n for _, n in radicals}):
        rows = [list_row(r, sorted(by_radical[r], key=lambda c: (chars[c]["rest"], ord(c))))
                for r, rn in radicals if rn == n and r in by_radical]
        hear["HEAR-%02d.TXT" % n] = utf16(rows)
    write_index("db-hear.fff.txt", pack("db-hear.fff", hear))
    strokes = {}
    rad_order = [r for r, _ in radicals]
    for n, cs in by_strokes.items():
        cs = sorted(cs, key=order)
        strokes["STROKES-%02d.TXT" % n] = utf16([list_row("%d 畫" % n, cs)])
        initials = sorted({initial(r) for c in cs for r in chars[c]["readings"]}, key=PHONETIC.index)
        strokes["STROKES-P-%02d.TXT" % n] = utf16(
            [list_row(i, [c for c in cs if any(initial(r) == i for r in chars[c]["readings"])]) for i in initials])
        rads = sorted({chars[c]["rad"] for c in cs}, key=rad_order.index)
        strokes["STROKES-H-%02d.TXT" % n] = utf16([list_row(r, [c for c in cs if chars[c]["rad"] == r]) for r in rads])
    write_index("db-strokes.fff.txt", pack("db-strokes.fff", strokes))


IDIOM_FIELDS = ["注音", "拼音", "釋義", "典源", "典故", "書證", "用法", "近義", "反義", "辨識"]


def build_idioms():
    """idiom.fff: per first character (e.g. 22823.TXT), rows of 12 fields (see src/idioms.txt);
    its index is read as Big5. idiom-html.fff: the recognition texts of src/idiom-html/."""
    idioms, cur = [], None
    for l in lines_of("idioms.txt"):
        if l.startswith("== "):
            cur = {"name": l[3:]}
            idioms.append(cur)
        elif l and not l.startswith("#"):
            key, value = l.split("：", 1)
            assert key in IDIOM_FIELDS, key
            joiner = "" if key in ("典源", "書證", "用法") else '"'
            cur[key] = cur[key] + joiner + value if key in cur else value
    by_head = {}
    for d in idioms:
        row = [d["name"][0], d["name"], d.get("注音", "")] + [d.get(k, "") for k in IDIOM_FIELDS[1:]]
        by_head.setdefault(d["name"][0], []).append("\t".join(row))
    entries = {"%d.TXT" % ord(h): utf16(rows) for h, rows in by_head.items()}
    write_index("idiom.fff.txt", pack("idiom.fff", entries), "big5")
    html_dir = os.path.join(SRC, "idiom-html")
    html = {n: utf16(lines_of(os.path.join("idiom-html", n))) for n in sorted(os.listdir(html_dir)) if n.endswith(".TXT")}
    write_index("idiom-html.fff.txt", pack("idiom-html.fff", html))


def main():
    global OUT
    if len(sys.argv) > 1:
        OUT = sys.argv[1]
    os.makedirs(OUT, exist_ok=True)
    chars, radicals = load_chars()
    build_words(chars)
    build_lists(chars, radicals)
    build_idioms()


if __name__ == "__main__":
    main()
