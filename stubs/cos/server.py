# Stand-in for Tencent Cloud COS (object storage), the part of its HTTP API that the cos_api client's calls in the program use.
"""Keeps the objects PUT to it in memory and serves them back.
Path-style: the object key is the URL path (the program's client reaches this address for every bucket;
the bucket, when sent in the Host header as <bucket>.<host>, is kept apart). Supports PUT (with
x-cos-copy-source: copy), GET (with Range), HEAD, DELETE, and the multipart upload calls
(POST ?uploads, PUT ?partNumber&uploadId, POST ?uploadId) that TransferManager uses for large files.
GET /_requests lists the requests received (method, path, bucket, size); GET /_objects lists the keys.
Usage: python3 server.py [PORT]   (default 18090, listens on 127.0.0.1)"""
import hashlib
import json
import re
import sys
import threading
import time
import uuid
from email.utils import formatdate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

LOCK = threading.Lock()
OBJECTS = {}    # (bucket, key) -> {'data', 'etag', 'type', 'time'}
UPLOADS = {}    # uploadId -> {'bucket', 'key', 'parts': {n: bytes}, 'type'}
REQUESTS = []


def xml_error(code, message):
    return ('<?xml version="1.0" encoding="UTF-8"?><Error><Code>%s</Code><Message>%s</Message>'
            '<RequestId>%s</RequestId></Error>' % (code, message, uuid.uuid4().hex)).encode()


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def target(self):
        url = urlparse(self.path)
        host = (self.headers.get('Host') or '').split(':')[0]
        # virtual-hosted style <bucket>.<rest> when the host is a name, path style otherwise
        bucket = host.split('.')[0] if not re.match(r'^[\d.]+$|^localhost$', host) else ''
        return bucket, unquote(url.path), parse_qs(url.query, keep_blank_values=True)

    def body(self):
        if 'chunked' in (self.headers.get('Transfer-Encoding') or '').lower():
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n else b''

    def record(self, bucket, key, size=0):
        with LOCK:
            REQUESTS.append({'method': self.command, 'path': key, 'query': urlparse(self.path).query,
                             'bucket': bucket, 'size': size, 'time': time.time()})

    def reply(self, status, data=b'', headers=None, ctype='application/xml'):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.send_header('x-cos-request-id', uuid.uuid4().hex)
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    def obj_headers(self, obj):
        return {'ETag': '"%s"' % obj['etag'], 'Last-Modified': formatdate(obj['time'], usegmt=True),
                'Accept-Ranges': 'bytes'}

    def do_PUT(self):
        bucket, key, q = self.target()
        data = self.body()
        self.record(bucket, key, len(data))
        if 'uploadId' in q:
            with LOCK:
                up = UPLOADS.get(q['uploadId'][0])
                if up is None:
                    return self.reply(404, xml_error('NoSuchUpload', 'upload not found'))
                up['parts'][int(q['partNumber'][0])] = data
            return self.reply(200, b'', {'ETag': '"%s"' % hashlib.md5(data).hexdigest()})
        source = self.headers.get('x-cos-copy-source')
        if source:
            src = unquote(urlparse('//' + source if '://' not in source else source).path or source)
            src_key = '/' + src.split('/', 1)[1] if not src.startswith('/') and '/' in src else src
            with LOCK:
                found = next((o for (b, k), o in OBJECTS.items() if k == src_key), None)
                if found is None:
                    return self.reply(404, xml_error('NoSuchKey', 'copy source not found'))
                OBJECTS[(bucket, key)] = dict(found, time=time.time())
            xml = ('<?xml version="1.0" encoding="UTF-8"?><CopyObjectResult><ETag>"%s"</ETag>'
                   '<LastModified>%s</LastModified></CopyObjectResult>'
                   % (found['etag'], time.strftime('%Y-%m-%dT%H:%M:%S.000Z', time.gmtime())))
            return self.reply(200, xml.encode())
        obj = {'data': data, 'etag': hashlib.md5(data).hexdigest(), 'time': time.time(),
               'type': self.headers.get('Content-Type') or 'application/octet-stream'}
        with LOCK:
            OBJECTS[(bucket, key)] = obj
        self.reply(200, b'', {'ETag': '"%s"' % obj['etag']})

    def find(self, bucket, key):
        with LOCK:
            return OBJECTS.get((bucket, key)) or next((o for (b, k), o in OBJECTS.items() if k == key), None)

    def do_GET(self):
        bucket, key, q = self.target()
        if key == '/_requests':
            return self.reply(200, json.dumps(REQUESTS).encode(), ctype='application/json')
        if key == '/_objects':
            with LOCK:
                keys = [{'bucket': b, 'key': k, 'size': len(o['data']), 'etag': o['etag']} for (b, k), o in OBJECTS.items()]
            return self.reply(200, json.dumps(keys).encode(), ctype='application/json')
        self.record(bucket, key)
        obj = self.find(bucket, key)
        if obj is None:
            return self.reply(404, xml_error('NoSuchKey', 'The specified key does not exist.'))
        data, status, headers = obj['data'], 200, self.obj_headers(obj)
        m = re.match(r'bytes=(\d*)-(\d*)', self.headers.get('Range') or '')
        if m and (m.group(1) or m.group(2)):
            start = int(m.group(1) or 0)
            end = min(int(m.group(2)) if m.group(2) else len(data) - 1, len(data) - 1)
            headers['Content-Range'] = 'bytes %d-%d/%d' % (start, end, len(data))
            data, status = data[start:end + 1], 206
        self.reply(status, data, headers, obj['type'])

    def do_HEAD(self):
        bucket, key, q = self.target()
        self.record(bucket, key)
        obj = self.find(bucket, key)
        if obj is None:
            return self.reply(404)
        headers = self.obj_headers(obj)
        self.send_response(200)
        self.send_header('Content-Type', obj['type'])
        self.send_header('Content-Length', str(len(obj['data'])))
        for k, v in headers.items():
            self.send_header(k, v)
        self.end_headers()

    def do_DELETE(self):
        bucket, key, q = self.target()
        self.record(bucket, key)
        with LOCK:
            for k in [k for k in OBJECTS if k[1] == key and (k[0] == bucket or not bucket)]:
                del OBJECTS[k]
            if 'uploadId' in q:
                UPLOADS.pop(q['uploadId'][0], None)
        self.reply(204)

    def do_POST(self):
        bucket, key, q = self.target()
        data = self.body()
        self.record(bucket, key, len(data))
        if 'uploads' in q:
            upload_id = uuid.uuid4().hex
            with LOCK:
                UPLOADS[upload_id] = {'bucket': bucket, 'key': key, 'parts': {},
                                      'type': self.headers.get('Content-Type') or 'application/octet-stream'}
            xml = ('<?xml version="1.0" encoding="UTF-8"?><InitiateMultipartUploadResult><Bucket>%s</Bucket>'
                   '<Key>%s</Key><UploadId>%s</UploadId></InitiateMultipartUploadResult>' % (bucket, key.lstrip('/'), upload_id))
            return self.reply(200, xml.encode())
        if 'uploadId' in q:
            with LOCK:
                up = UPLOADS.pop(q['uploadId'][0], None)
                if up is None:
                    return self.reply(404, xml_error('NoSuchUpload', 'upload not found'))
                numbers = [int(n) for n in re.findall(rb'<PartNumber>(\d+)</PartNumber>', data)] or sorted(up['parts'])
                whole = b''.join(up['parts'][n] for n in numbers)
                digest = hashlib.md5(b''.join(hashlib.md5(up['parts'][n]).digest() for n in numbers)).hexdigest()
                etag = '%s-%d' % (digest, len(numbers))
                OBJECTS[(bucket, key)] = {'data': whole, 'etag': etag, 'time': time.time(), 'type': up['type']}
            xml = ('<?xml version="1.0" encoding="UTF-8"?><CompleteMultipartUploadResult><Location>%s</Location>'
                   '<Bucket>%s</Bucket><Key>%s</Key><ETag>"%s"</ETag></CompleteMultipartUploadResult>'
                   % (key, bucket, key.lstrip('/'), etag))
            return self.reply(200, xml.encode())
        self.reply(400, xml_error('InvalidRequest', 'unsupported POST'))

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18090
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
