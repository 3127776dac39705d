#!/usr/bin/env python3
"""Writes the photo editor's filters: res/drawable-nodpi/lookup_NN.png, 512x512 tables in GPUImage's
lookup layout (8x8 blocks of 64x64: red across a block, green down it, blue by block) each graded by a
plain per-channel map, and assets/filter/filter_NN.png, a 32x32 square of the grade's key colour."""
import struct, zlib

luma = lambda r, g, b: .299 * r + .587 * g + .114 * b
tone = lambda y, kr, kg, kb: (y * kr, y * kg, y * kb)
GRADES = [
    lambda r, g, b: tone(luma(r, g, b), 1, 1, 1),                             # greyscale
    lambda r, g, b: tone(luma(r, g, b) + 16, 1.1, .95, .75),                  # sepia
    lambda r, g, b: (r * 1.1 + 20, g + 8, b * .8),                            # warm
    lambda r, g, b: (r * .8, g + 8, b * 1.1 + 20),                            # cool
    lambda r, g, b: (40 + r * .7, 40 + g * .7, 40 + b * .7),                  # faded
    lambda r, g, b: tuple((c - 128) * 1.6 + 128 for c in (r, g, b)),          # high contrast
    lambda r, g, b: (255 - r, 255 - g, 255 - b),                              # inverted
    lambda r, g, b: (r * 1.3, g * 1.3, b * 1.3),                              # bright
    lambda r, g, b: (r * .65, g * .65, b * .65),                              # dark
    lambda r, g, b: (r * 1.1 + 25, g * .85, b * .85),                         # red tint
    lambda r, g, b: (r * .85, g * 1.1 + 25, b * .85),                         # green tint
    lambda r, g, b: (r * .85, g * .85, b * 1.1 + 25),                         # blue tint
    lambda r, g, b: (50 + r * .75, 35 + g * .7, 20 + b * .6),                 # vintage
    lambda r, g, b: tuple(c // 64 * 85 for c in (r, g, b)),                   # posterize
    lambda r, g, b: (b, g, r),                                                # red and blue swapped
    lambda r, g, b: tuple(255 * (c / 255) ** .6 for c in (r, g, b)),          # lifted shadows
    lambda r, g, b: tuple(255 * (c / 255) ** 1.6 for c in (r, g, b)),         # deep shadows
    lambda r, g, b: tone(luma(r, g, b) * 2 - 128, 1, 1, 1),                   # high-contrast mono
    lambda r, g, b: ((r - 128) * 1.4 + 128, g, b * .7 + 60),                  # cross process
]


def png(path, w, h, pixel):
    raw = [bytes(max(0, min(255, round(c))) for x in range(w) for c in pixel(x, y)) for y in range(h)]
    # PNG filter Sub: each byte stored as its difference from the pixel to its left
    rows = b''.join(b'\1' + bytes((r[i] - (r[i - 3] if i > 2 else 0)) & 255 for i in range(len(r))) for r in raw)
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


level = lambda i: round(i * 255 / 63)
for n, grade in enumerate(GRADES):
    png(f'src/main/res/drawable-nodpi/lookup_{n:02d}.png', 512, 512,
        lambda x, y: grade(level(x % 64), level(y % 64), level(y // 64 * 8 + x // 64)))
    png(f'src/main/assets/filter/filter_{n:02d}.png', 32, 32, lambda x, y: grade(200, 140, 90))
