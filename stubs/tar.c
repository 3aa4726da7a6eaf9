/*
 * Stand-in for the tar.exe that the installer bundles for Windows. It does only the one call that
 * ClientInstaller makes: tar.exe -xvf FILE -C DIR. It unpacks the regular files and folders of a
 * ustar archive into DIR and prints each name, as -v does; other entry types are skipped.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#ifdef _WIN32
#include <direct.h>
#define make_dir(p) _mkdir(p)
#else
#define make_dir(p) mkdir(p, 0755)
#endif

/* makes every folder on the way to path; with last set, path itself too */
static void make_dirs(char *path, int last) {
	char *p;
	for (p = path + 1; *p; p++) {
		if (*p == '/' || *p == '\\') {
			char c = *p;
			*p = 0;
			make_dir(path);
			*p = c;
		}
	}
	if (last)
		make_dir(path);
}

int main(int argc, char **argv) {
	unsigned char h[512];
	char name[256], path[1024];
	FILE *in, *out;

	if (argc != 5 || strcmp(argv[1], "-xvf") != 0 || strcmp(argv[3], "-C") != 0) {
		fprintf(stderr, "usage: tar -xvf FILE -C DIR\n");
		return 2;
	}
	in = fopen(argv[2], "rb");
	if (!in) {
		fprintf(stderr, "tar: cannot open %s\n", argv[2]);
		return 2;
	}
	while (fread(h, 1, 512, in) == 512 && h[0]) {
		long size = strtol((char *) h + 124, NULL, 8);
		long blocks = (size + 511) / 512;
		char type = h[156];
		name[0] = 0;
		/* the POSIX ustar prefix holds the start of a long name */
		if (memcmp(h + 257, "ustar\0", 6) == 0 && h[345])
			snprintf(name, sizeof name, "%.155s/", (char *) h + 345);
		strncat(name, (char *) h, 100);
		printf("%s\n", name);
		snprintf(path, sizeof path, "%s/%s", argv[4], name);
		if (type == '5') {
			make_dirs(path, 1);
		} else if (type == '0' || type == 0) {
			make_dirs(path, 0);
			out = fopen(path, "wb");
			if (!out) {
				fprintf(stderr, "tar: cannot write %s\n", path);
				return 1;
			}
			while (blocks-- > 0) {
				if (fread(h, 1, 512, in) != 512) {
					fprintf(stderr, "tar: unexpected end of archive\n");
					return 1;
				}
				fwrite(h, 1, size < 512 ? size : 512, out);
				size -= 512;
			}
			fclose(out);
			continue;
		}
		fseek(in, blocks * 512, SEEK_CUR);
	}
	fclose(in);
	return 0;
}
