#!/usr/bin/env python3
"""Builds src/main/res/raw/irfuncid_new, the IR function table DbIrFunc copies and queries.

IRACFuncId: one row per (keyId, AC state) the air-conditioner panel looks up.
  keyId   SHConstants.KEY_*: 1 ON, 3 AUTO, 4 COOL, 5 DRY, 6 FAN, 7 HEAT, 8 FAN AUTO,
          9 FAN LOW, 10 FAN MID, 11 FAN HI, 13 TEMP UP, 14 TEMP DOWN (2 OFF is fixed to 6)
  funcId  1-5: mode AUTO/COOL/DRY/FAN/HEAT chosen (temp 25, FAN AUTO); 6: power off;
          7-11: power on in mode AUTO/COOL/DRY/FAN/HEAT; from 12 up: a full state code,
          12 + (mode*16 + temp-16)*4 + fan, the same code for the same state whatever the key.
  A device's suppFuncId lists the state codes behind funcIds 1-5 and 7-11 (see preset()).
IRAVFuncId: TV keys, keyId = the button's android:tag in the TV panel layouts, funcId = 200 + keyId:
  1 imgbPower, 2 imgbMute, 3 imgbVolUp, 4 imgbVolDown, 5 imgbChlUp, 6 imgbChlDown,
  10-19 btnChl0-btnChl9, 20 btnChlDash, 21 imgbControlUp, 22 imgbControlDown,
  23 imgbControlLeft, 24 imgbControlRight, 25 imgbControlOk, 26 imgbControlMenu,
  27 imgbControlBack, 28 imgbControlInput, 29 imgbControlPlay, 30 imgbControlPause,
  31 imgbControlStop, 32 imgbControlPrev, 33 imgbControlNext, 34 imgbControlFirst,
  35 imgbControlLast (7-9 are spare).
Run from the project root: python3 tools/make_irfuncid.py
"""
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw", "irfuncid_new")

MODES = ["AUTO", "COOL", "DRY", "FAN", "HEAT"]
FANS = ["FAN AUTO", "FAN LOW", "FAN MID", "FAN HI"]
TEMPS = range(16, 32)
KEY_ON, KEY_OFF = 1, 2
KEY_MODE = {"AUTO": 3, "COOL": 4, "DRY": 5, "FAN": 6, "HEAT": 7}
KEY_FAN = {"FAN AUTO": 8, "FAN LOW": 9, "FAN MID": 10, "FAN HI": 11}
KEY_TEMP_UP, KEY_TEMP_DOWN = 13, 14
TV_KEYS = 35


def state_code(mode, temp, fan):
    return 12 + (MODES.index(mode) * 16 + temp - 16) * 4 + FANS.index(fan)


def preset():
    """The suppFuncId of an AC that supports every mode: funcIds 1-5 then 7-11."""
    codes = [state_code(m, 25, "FAN AUTO") for m in MODES]
    return ",".join(str(c) for c in codes + codes)


def rows():
    for i, mode in enumerate(MODES):
        yield KEY_MODE[mode], "ON", 25, mode, "FAN AUTO", i + 1
        yield KEY_ON, "ON", 25, mode, "FAN AUTO", i + 7
    yield KEY_OFF, "OFF", 25, "AUTO", "FAN AUTO", 6
    for mode in MODES:
        for temp in TEMPS:
            for key in (KEY_TEMP_UP, KEY_TEMP_DOWN):
                yield key, "ON", temp, mode, "FAN AUTO", state_code(mode, temp, "FAN AUTO")
            for fan in FANS:
                yield KEY_FAN[fan], "ON", temp, mode, fan, state_code(mode, temp, fan)


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES (?)", ("en_US",))
    db.execute("CREATE TABLE IRACFuncId (_id INTEGER PRIMARY KEY, keyId INTEGER,"
               " stPower TEXT, stTemp INTEGER, stMode TEXT, stFan TEXT, funcId INTEGER)")
    db.executemany("INSERT INTO IRACFuncId (keyId, stPower, stTemp, stMode, stFan, funcId)"
                   " VALUES (?, ?, ?, ?, ?, ?)", list(rows()))
    db.execute("CREATE TABLE IRAVFuncId (_id INTEGER PRIMARY KEY, keyId INTEGER, funcId INTEGER)")
    db.executemany("INSERT INTO IRAVFuncId (keyId, funcId) VALUES (?, ?)",
                   [(k, 200 + k) for k in range(1, TV_KEYS + 1)])
    db.commit()
    db.execute("VACUUM")
    db.close()
    print("wrote", os.path.normpath(OUT))
    print("suppFuncId for an AC with every mode:", preset())


if __name__ == "__main__":
    main()
